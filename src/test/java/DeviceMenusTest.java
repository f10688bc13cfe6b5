/*
 * Checks the menus that send data to the device: dot correction, live mode and the demo upload,
 * plus demo being refused on a device without demo frames. Each test compares the byte lists
 * parsed from the controller's log with values read back from the sketch's sliders and arrays.
 * This makes the checks follow whatever a drag produced, rather than a fixed number.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DeviceMenusTest {
	@Test
	void dotCorrectionSendsTheSlidersInTheirOrder() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.LSideButtons[6]);
			s.click(a.ConfigFuncButtons[5]);
			s.slide(a.DotCorrection[0], 0.5f);
			s.slide(a.DotCorrection[17], 0.25f);
			int v0 = a.DotCorrection[0].Value, v17 = a.DotCorrection[17].Value;
			// Sliders start at 63, and the smaller drag fractions put both values below that,
			// slider 17 below slider 0.
			assertTrue(v0 < 63 && v17 < v0);
			s.click(a.ConfigFuncButtons[6]);
			Sketch.Controller.Command c = s.controller.await(2).get(1);
			assertEquals(56, c.cmd());
			// One byte per channel, 48 for the 16 RGB LEDs.
			assertEquals(48, c.bytes().size());
			// Sliders go out reversed within each block of 16: slider 0 is byte 15, and slider 17
			// (block 1, position 1) is byte 16 + 14 = 30. Byte 0 comes from an untouched slider
			// and still holds 63.
			assertEquals(v0, c.bytes().get(15));
			assertEquals(v17, c.bytes().get(16 + 14));
			assertEquals(63, c.bytes().get(0));
		}
	}

	@Test
	void liveModeSendsTheChannelValues() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.LSideButtons[4]);
			assertEquals(5, a.SelectedMenu);
			s.click(a.LiveModeButtons[1]);
			s.click(a.LiveModeButtons[2]);
			s.slide(a.LiveModeSliders[1], 0.5f);
			int v = a.LiveModeSliders[1].Value;
			List<Sketch.Controller.Command> sent = s.controller.await(3);
			// Live mode buttons 1 and 2 log cmd 60 with data1 1 and then 0.
			assertEquals("60/1", sent.get(1).cmd() + "/" + sent.get(1).data1());
			assertEquals("60/0", sent.get(2).cmd() + "/" + sent.get(2).data1());
			// values joins the bytes of every logged line. The channel data arrives in whole
			// frames of 48, so the newest frame starts at size - 48 and slider 1 lands at its
			// second byte, size - 47.
			List<Integer> values = values(s);
			assertTrue(values.size() >= 48 && values.size() % 48 == 0);
			assertEquals(v, values.get(values.size() - 47));

			s.click(a.LiveModeButtons[0]);
			int c = s.pixel(400, 300);
			s.click(400, 300);
			// Frames keep streaming, so the test polls until the newest frame's first byte equals
			// the picked red and its third byte equals the picked blue.
			s.waitUntil(() -> {
				List<Integer> all = values(s);
				return all.size() % 48 == 0 && all.get(all.size() - 48) == (c >> 16 & 0xFF)
						&& all.get(all.size() - 46) == (c & 0xFF);
			});
		}
	}

	static List<Integer> values(Sketch s) {
		List<Integer> all = new ArrayList<>();
		for (Sketch.Controller.Command c : s.controller.commands())
			all.addAll(c.bytes());
		return all;
	}

	@Test
	void demoButtonUploadsTheSelectedSetting() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.RSideButtons[1]);
			// The values are written straight into the fields, not through the UI, so the upload
			// can be checked for exact bytes.
			a.SpeedSliders[1].Value = 7;
			a.GreyScaleStorage[1][0][2] = 99;
			s.click(a.LSideButtons[0]);
			Sketch.Controller.Command c = s.controller.await(2).get(1);
			assertEquals(75, c.cmd());
			List<Integer> b = c.bytes();
			// The expected size is the sum of the blocks: 4 + 48 + 48 + 64 + 28 + 48 + 768 - 48 +
			// 200 = 1160.
			assertEquals(4 + 48 + 48 + 64 + 28 + 48 + 16 * 48 - 48 + 200, b.size());
			// The four header bytes begin with the speed of 7 set above.
			assertEquals(List.of(7, 0, 1, 0), b.subList(0, 4));
			// Byte 4 + 2 is the third value of frame 0, the 99 written above. Byte 100 (4 + 48 +
			// 48) starts the 64-byte block and holds 127. Byte 192 (the sum up to the 28-byte
			// block) starts another block that again carries frame 0.
			assertEquals(99, b.get(4 + 2));
			assertEquals(127, b.get(100));
			assertEquals(99, b.get(192 + 2));

			// With 17 frames in the setting, the next demo click ends with help 29 instead of an
			// upload.
			a.UserSettings[1].FrameLength = 17;
			s.click(a.LSideButtons[0]);
			assertEquals(29, a.LastHelpNum);
		}
	}

	@Test
	void demoNeedsADeviceWithDemoFrames() throws Exception {
		try (Sketch s = Sketch.connected(208, 2)) {
			s.click(s.app.LSideButtons[0]);
			// Hardware id 208 with firmware 2 gives help 32 when demo is clicked.
			assertEquals(32, s.app.LastHelpNum);
		}
	}
}
