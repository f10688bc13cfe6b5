/*
 * Checks the setting info buttons of setting 0: direction, fade/flash mode, and slide up/down with
 * its amount slider and arrow keys. It also checks the per-setting speed slider, and that the mode
 * change is refused while the offset is on.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class SettingInfoTest {
	@Test
	void modeDirectionSlideAndSpeedAreSet() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			ColorMotionV2.Button[] b = a.SettInfoButtons[0];
			s.click(b[4]);
			assertEquals(1, a.UserSettings[0].ForwardReverse);
			s.click(b[5]);
			assertEquals(0, a.UserSettings[0].ForwardReverse);

			s.click(b[0]);
			assertFalse(a.UserSettings[0].FadeFlash);
			// After button 0 sets FadeFlash false, the direction button is refused with help 30
			// and the direction stays 0.
			s.click(b[4]);
			assertEquals(30, a.LastHelpNum);
			assertEquals(0, a.UserSettings[0].ForwardReverse);

			s.click(b[2]);
			assertEquals(1, a.SettingFrames[0][0].SlideUpDown);
			// Button 3 first clears the slide from 1 to 0, and a second click sets it to 2.
			s.click(b[3]);
			assertEquals(0, a.SettingFrames[0][0].SlideUpDown);
			s.click(b[3]);
			assertEquals(2, a.SettingFrames[0][0].SlideUpDown);
			s.slide(a.SlideFrameSliders[0], 0.5f);
			int amount = a.SettingFrames[0][0].SlideValue;
			assertTrue(amount > 40 && amount < 90, "amount " + amount);
			// Right, right, left leaves the amount one higher.
			s.arrow(KeyEvent.VK_RIGHT);
			s.arrow(KeyEvent.VK_RIGHT);
			s.arrow(KeyEvent.VK_LEFT);
			assertEquals(amount + 1, a.SettingFrames[0][0].SlideValue);

			// Setting FadeFlash true again also clears the slide of frame 0.
			s.click(b[1]);
			assertTrue(a.UserSettings[0].FadeFlash);
			assertEquals(0, a.SettingFrames[0][0].SlideUpDown);

			s.slide(a.SpeedSliders[0], 0.5f);
			assertNotEquals(1, a.SpeedSliders[0].Value);
			// Speed is per setting, so setting 1 keeps 1.
			assertEquals(1, a.SpeedSliders[1].Value);
		}
	}

	@Test
	void withTheOffsetOnTheModeIsRefused() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.WorkSpaceButtons[3]);
			// OffsetButtons[0] generates and enables the offset, and OffsetButtons[3] closes the
			// menu; the mode click then gives help 18.
			s.click(a.OffsetButtons[0]);
			s.click(a.OffsetButtons[3]);
			assertTrue(a.UserSettings[0].OffsetEnable);
			s.click(a.SettInfoButtons[0][0]);
			assertEquals(18, a.LastHelpNum);
			assertTrue(a.UserSettings[0].FadeFlash);
		}
	}
}
