/*
 * Checks that a freshly started sketch opens a 1024 by 768 workspace on help page 5, with eight
 * one-frame settings and nothing selected.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startsWithTheWorkspaceAndHelp5() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			assertEquals(5, a.LastHelpNum);
			assertEquals(1024, a.width);
			assertEquals(768, a.height);
			assertNotNull(a.BackGround);
			for (int i = 0; i != 8; i++)
				assertEquals(1, a.UserSettings[i].FrameLength);
			assertEquals(8, a.TotalFrames);
			assertEquals(0, a.SelectedSetting);
			assertEquals(0, a.SelectedFrame);
			assertEquals(0, a.SelectedMenu);
			// Drawing three frames makes the test fail if rendering the initial state throws.
			s.frames(3);
		}
	}
}
