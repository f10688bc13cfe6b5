/*
 * Drives the linker menu of a connected sketch and checks what Send uploads to the simulated
 * controller for each hardware and firmware pair. The link and pattern helpers prepare one shared
 * state, so each test can check byte offsets in the recorded commands against it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class UploadTest {
	/** Opens the linker, clears it and links inputs 0 and 1 to settings 4 and 6. */
	static void link(Sketch s) throws Exception {
		ColorMotionV2 a = s.app;
		s.click(a.LSideButtons[1]);
		assertEquals(6, a.SelectedMenu);
		assertEquals(27, a.LastHelpNum);
		s.click(a.LinkerButtons[21]);
		// Button 21 clears the map, so every input, down to index 7, reads 255.
		assertEquals(255, a.LinkerMap[7]);
		s.click(a.LinkerButtons[0]);
		s.click(a.LinkerButtons[8 + 3]);
		s.click(a.LinkerButtons[1]);
		s.click(a.LinkerButtons[8 + 5]);
		// The map stores the button offset past 8, so the values are 3 and 5.
		assertEquals(3, a.LinkerMap[0]);
		assertEquals(5, a.LinkerMap[1]);
	}

	static void pattern(ColorMotionV2 a) {
		a.SpeedSliders[1].Value = 9;
		// With eight one-frame settings this makes nine frames, and settings start at frames 0, 1,
		// 2 and 4.
		a.UserSettings[2].FrameLength = 2;
		a.GreyScaleStorage[0][0][5] = 77;
		a.GreyScaleStorage[2][1][0] = 66;
		a.ChannelFrameIndex[0][4] = 1;
	}

	@Test
	void mapAndRightClickEndALine() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.LSideButtons[1]);
			s.click(a.LinkerButtons[2]);
			s.click(a.LinkerButtons[20]);
			assertEquals(12, a.LinkerMap[2]);
			s.click(a.LinkerButtons[3]);
			// Right-clicking while input 3 is selected leaves its entry at 255.
			s.rightClick(600, 600);
			assertEquals(255, a.LinkerMap[3]);
		}
	}

	@Test
	void sendUploadsTheSettingsThenTheFrames() throws Exception {
		try (Sketch s = Sketch.connected(160, 2)) {
			ColorMotionV2 a = s.app;
			link(s);
			pattern(a);
			s.click(a.LinkerButtons[22]);
			// The test expects three commands: index 1 is the settings upload and index 2 carries
			// the frames.
			List<Sketch.Controller.Command> sent = s.controller.await(3);
			assertEquals(100, sent.get(1).cmd());
			List<Integer> b = sent.get(1).bytes();
			assertEquals(1216, b.size());
			assertEquals(List.of(3, 5, 255, 255), b.subList(128, 132));
			assertEquals(9, b.get(136 + 1));
			assertEquals(1, b.get(144 + 2));
			assertEquals(1, b.get(152));
			// These are the start frames traced from the frame lengths 1, 1, 2 and 1.
			assertEquals(List.of(0, 1, 2, 4), b.subList(160, 164));
			assertEquals(77, b.get(176 + 5));
			assertEquals(1, b.get(176 + 384 + 4));
			assertEquals(1, b.get(1200));

			Sketch.Controller.Command frames = sent.get(2);
			assertEquals(1, frames.cmd());
			// 9 frames of 48 bytes make 432 bytes, which gives 13 blocks of 32 plus one, so 14
			// blocks.
			assertEquals(9 * 48 / 32 + 1, frames.data1());
			assertEquals(77, frames.bytes().get(5));
			// Setting 2 starts at frame 2, so its frame 1 is frame 3, at offset 3 × 48.
			assertEquals(66, frames.bytes().get(3 * 48));
			assertEquals(frames.data1() * 32, frames.bytes().size());
		}
	}

	@Test
	void demonstrationFirmwareRefusesTheUpload() throws Exception {
		try (Sketch s = Sketch.connected()) {
			link(s);
			s.click(s.app.LinkerButtons[22]);
			s.waitUntil(() -> s.app.LastHelpNum == 11);
			List<Sketch.Controller.Command> sent = s.controller.await(2);
			assertEquals(100, sent.get(1).cmd());
			assertTrue(sent.get(1).bytes().isEmpty());
			// The pause gives the sketch time to send more, yet the count must stay at two.
			Thread.sleep(1500);
			assertEquals(2, s.controller.commands().size());
		}
	}

	@Test
	void hardware208TakesSend8Chan() throws Exception {
		try (Sketch s = Sketch.connected(208, 2)) {
			ColorMotionV2 a = s.app;
			link(s);
			pattern(a);
			s.click(a.LinkerButtons[22]);
			List<Sketch.Controller.Command> sent = s.controller.await(2);
			List<Integer> b = sent.get(1).bytes();
			// This layout is smaller, with 24 bytes per frame, and it puts the map at offset 0.
			assertEquals(976, b.size());
			assertEquals(List.of(3, 5, 255), b.subList(0, 3));
			assertEquals(2, b.get(8));
			assertEquals(9, b.get(48 + 1));
			assertEquals(1, b.get(56 + 2));
			assertEquals(2, b.get(64));
			assertEquals(77, b.get(80 + 5));
			assertEquals(1, b.get(80 + 192 + 4));
			assertEquals(66, b.get(464 + 3 * 24));
			Thread.sleep(1500);
			assertEquals(2, s.controller.commands().size());
		}
	}

	@Test
	void hardware208WithFirmware1IsRefused() throws Exception {
		try (Sketch s = Sketch.connected(208, 1)) {
			s.click(s.app.LSideButtons[1]);
			s.click(s.app.LinkerButtons[22]);
			assertEquals(31, s.app.LastHelpNum);
			Thread.sleep(1500);
			// Send is refused before anything is uploaded, so only one command is recorded.
			assertEquals(1, s.controller.commands().size());
		}
	}
}
