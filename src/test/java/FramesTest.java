/*
 * Checks adding, removing and selecting frames of a setting with the workspace and add-frame
 * buttons. It also checks that each setting keeps its own frame count and that the device's frame
 * limit stops adding.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FramesTest {
	@Test
	void framesAreAddedRemovedSelectedAndReset() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			s.click(a.WorkSpaceButtons[1]);
			s.click(a.WorkSpaceButtons[1]);
			assertEquals(3, a.UserSettings[0].FrameLength);
			s.click(a.WorkSpaceButtons[2]);
			assertEquals(2, a.UserSettings[0].FrameLength);
			assertEquals(9, a.TotalFrames);
			s.click(a.AddFrameButtons[1]);
			assertEquals(1, a.SelectedFrame);
			// AddFrameButtons[4] is past the two frames that exist, so the selection stays on
			// frame 1.
			s.click(a.AddFrameButtons[4]);
			assertEquals(1, a.SelectedFrame);
			s.click(a.WorkSpaceButtons[0]);
			assertEquals(1, a.UserSettings[0].FrameLength);

			// Switching setting resets the selected frame to 0.
			s.click(a.RSideButtons[2]);
			assertEquals(2, a.SelectedSetting);
			assertEquals(0, a.SelectedFrame);
			s.click(a.WorkSpaceButtons[1]);
			assertEquals(2, a.UserSettings[2].FrameLength);
			assertEquals(1, a.UserSettings[0].FrameLength);
		}
	}

	@Test
	void addingPastTheDevicesMaxFramesGivesHelp14() throws Exception {
		try (Sketch s = Sketch.connected(208, 2)) {
			ColorMotionV2 a = s.app;
			// Eight adds take the count from 1 to 9, the most this device takes; a ninth add is
			// refused with help 14 and leaves 9.
			for (int i = 0; i != 8; i++)
				s.click(a.WorkSpaceButtons[1]);
			assertEquals(9, a.UserSettings[0].FrameLength);
			s.click(a.WorkSpaceButtons[1]);
			assertEquals(14, a.LastHelpNum);
			assertEquals(9, a.UserSettings[0].FrameLength);
		}
	}
}
