/*
 * Checks the offset menu: the frame-count buttons, and picking a colour box per frame with the
 * colour sliders. It also checks generating a gradient over the LEDs into the setting's frames,
 * closing the menu and turning the offset off. The second test covers the random colour and the
 * limit of 16 offset frames. box clicks the i-th colour box, with boxes 40 pixels apart, inside
 * GUI menu 3.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OffsetTest {
	static void box(Sketch s, int i) throws Exception {
		ColorMotionV2.GUIMenu m = s.app.GUIMenus[3];
		s.click(m.xpos + 60 + 40 * i, m.ypos + 140);
	}

	@Test
	void generateBuildsTheGradientOfTheOffsetColours() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.WorkSpaceButtons[3]);
			assertEquals(3, a.SelectedMenu);
			assertEquals(16, a.LastHelpNum);
			s.click(a.OffsetButtons[2]);
			s.click(a.OffsetButtons[2]);
			s.click(a.OffsetButtons[1]);
			// Starting from 1, two clicks on button 2 and one on button 1 leave 2 offset frames.
			assertEquals(2, a.OffsetMaxFrames[0]);

			box(s, 0);
			s.slide(a.ColorSlider[0], 1f);
			assertEquals(255, (int) a.red(a.OffsetColors[0][0]));
			box(s, 1);
			assertEquals(1, a.OffsetSelectedFrame);
			// Selecting the second box loads its colour into the sliders, with red at 0.
			assertEquals(0, a.ColorSlider[0].Value);
			s.slide(a.ColorSlider[2], 1f);
			assertEquals(255, (int) a.blue(a.OffsetColors[0][1]));
			assertEquals(0, (int) a.red(a.OffsetColors[0][1]));

			s.click(a.OffsetButtons[0]);
			assertTrue(a.UserSettings[0].OffsetEnable);
			assertEquals(2, a.UserSettings[0].FrameLength);
			int[] g = a.GreyScaleStorage[0][0];
			// LED 0 of frame 0 takes the first box's pure red: byte 0 is 255 and byte 2 is 0.
			assertEquals(255, g[0]);
			assertEquals(0, g[2]);
			// 2 colours over 16 LEDs: a step of 32 per LED, so LED 4 is half way and LED 8 the second colour
			assertEquals(127, g[12]);
			assertEquals(128, g[14]);
			// ChannelFrameIndex records which offset colour a channel starts from: channel 12 (LED
			// 4) from colour 0, and channel 24 (LED 8) from colour 1.
			assertEquals(0, a.ChannelFrameIndex[0][12]);
			assertEquals(0, g[24]);
			assertEquals(255, g[26]);
			assertEquals(1, a.ChannelFrameIndex[0][24]);

			s.click(a.OffsetButtons[3]);
			assertEquals(0, a.SelectedMenu);
			s.click(a.AddFrameButtons[1]);
			// While the offset is on, frames cannot be selected: help 13 appears and the frame
			// stays 0.
			assertEquals(13, a.LastHelpNum);
			assertEquals(0, a.SelectedFrame);
			// WorkSpaceButtons[4] turns the offset off again.
			s.click(a.WorkSpaceButtons[4]);
			assertFalse(a.UserSettings[0].OffsetEnable);
		}
	}

	@Test
	void randomColourAndSixteenFramesAtMost() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.WorkSpaceButtons[3]);
			s.key('y');
			// 'y' in the offset menu gives the selected box a random colour, which the sliders
			// then show.
			assertEquals(a.color(a.ColorSlider[0].Value, a.ColorSlider[1].Value, a.ColorSlider[2].Value), a.OffsetColors[0][0]);
			assertNotEquals(a.color(0), a.OffsetColors[0][0]);
			for (int i = 0; i != 15; i++)
				s.click(a.OffsetButtons[2]);
			assertEquals(16, a.OffsetMaxFrames[0]);
			assertEquals(16, a.UserSettings[0].FrameLength);
			// A 17th frame is refused with help 14, the same help as the device frame limit.
			s.click(a.OffsetButtons[2]);
			assertEquals(14, a.LastHelpNum);
			assertEquals(16, a.OffsetMaxFrames[0]);
		}
	}
}
