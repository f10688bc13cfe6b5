/*
 * Checks connecting to and disconnecting from the Python controller. The first test reads the
 * device details the sketch fills in from the controller's replies, then clicks the port button
 * again to disconnect. The second test starts unconnected and lets the first COM button find the
 * controller among the listed ports.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ConnectTest {
	@Test
	void portButtonConnectsAndASecondClickDisconnects() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			assertEquals("Connected", a.DevStatus);
			assertEquals("LED controller, 16 RGB channels", a.DeviceName);
			assertEquals("Demo v.1a", a.DeviceFirmware);
			assertEquals(48, a.LEDChanTotal);
			assertEquals(128, a.DeviceMaxFrames);
			assertEquals(16, a.ConfigSliders[0].Value);
			// With 16 LEDs the default shape puts LED 0 ShapeSize above the centre and LED 4
			// ShapeSize to its right.
			assertEquals(a.centY - a.ShapeSize, a.LEDIcon[0].ypos);
			assertEquals(a.centX + a.ShapeSize, a.LEDIcon[4].xpos);
			// The first logged line carries cmd 4; CommandsTest.sent skips this line.
			assertEquals(4, s.controller.await(1).get(0).cmd());

			s.click(s.portButton());
			assertEquals("Unconnected", a.DevStatus);
			assertFalse(a.COMselected);
			assertEquals(3, a.LastHelpNum);
			s.click(a.LSideButtons[6]);
			assertEquals(1, a.SelectedMenu);
		}
	}

	@Test
	void autoFindsTheControllerAmongTheListedPorts() throws Exception {
		try (Sketch s = Sketch.start(new Sketch.Controller(208, 2))) {
			s.click(s.app.COMButtons[0]);
			// Help 19 together with DeviceConnected is the same ready state that Sketch.connected
			// waits for after a port click.
			s.waitUntil(() -> s.app.DeviceConnected && s.app.LastHelpNum == 19);
			assertEquals("LED controller, 8 RGB channels", s.app.DeviceName);
			assertEquals("Firmware v.2a", s.app.DeviceFirmware);
			assertFalse(s.app.AutoConnect);
		}
	}
}
