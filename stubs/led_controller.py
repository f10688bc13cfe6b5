#!/usr/bin/env python3
"""Stand-in for the LED controller: a plain replacement for the USB device, not the device.

It opens a pseudo terminal, links its name as /dev/ttyUSB0 (or --link), answers the program's
handshake and connection request, and writes one JSON line per command it is sent:
{"cmd":C,"data1":D1,"data2":D2,"bytes":[...]}. Bytes that follow with no new request header
are written as another line of the same command. Its firmware is the demonstration firmware.
"""
import argparse
import json
import os
import pty
import select
import signal
import sys
import time
import tty

HEADER = [0x71, 0x51, 0x7A]
FIRMWARE_VERSION = 101  # demonstration firmware, shown as "Demo v.1a"
FIRMWARE_REVISION = 0


class Controller:
    def __init__(self, fd, hardware_id, log):
        self.fd, self.hardware_id, self.log = fd, hardware_id, log
        self.state = 'data'
        self.command = None
        self.data = []
        self.logged = True

    def send(self, *values):
        time.sleep(0.01)
        os.write(self.fd, bytes(values))

    def flush(self):
        if self.command is not None and (self.data or not self.logged):
            cmd, d1, d2 = self.command
            self.log.write(json.dumps({'cmd': cmd, 'data1': d1, 'data2': d2, 'bytes': self.data},
                                      separators=(',', ':')) + '\n')
            self.log.flush()
        self.data, self.logged = [], True

    def feed(self, byte):
        if self.state == 'confirm':
            if byte == 71:  # 'G'
                self.state, self.command_bytes = 'command', []
                self.send(110)  # 'n'
            return
        if self.state == 'command':
            self.command_bytes.append(byte)
            if len(self.command_bytes) == 3:
                self.command, self.logged, self.state = tuple(self.command_bytes), False, 'data'
                if self.command[0] == 4:
                    self.send(self.hardware_id, FIRMWARE_VERSION, FIRMWARE_REVISION)
            return
        self.data.append(byte)
        if self.data[-3:] == HEADER:
            del self.data[-3:]
            self.flush()
            self.state = 'confirm'
            self.send(78)  # 'N'


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--link', default='/dev/ttyUSB0')
    parser.add_argument('--hardware-id', type=int, default=160)
    parser.add_argument('--log')
    args = parser.parse_args()
    master, slave = pty.openpty()
    tty.setraw(slave)
    if os.path.lexists(args.link):
        os.remove(args.link)
    os.symlink(os.ttyname(slave), args.link)
    log = open(args.log, 'a') if args.log else sys.stdout
    controller = Controller(master, args.hardware_id, log)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    try:
        while True:
            ready, _, _ = select.select([master], [], [], 1.0)
            if not ready:
                controller.flush()
                continue
            for byte in os.read(master, 4096):
                controller.feed(byte)
    except KeyboardInterrupt:
        pass
    finally:
        controller.flush()
        os.remove(args.link)


if __name__ == '__main__':
    main()
