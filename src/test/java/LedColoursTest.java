/*
 * Checks the ways of setting LED colours: the radial menu on an icon and at the centre, the paint
 * value and painting, the grey-value slider, arrow keys and the random key, frame copy and paste,
 * and the refusal on slide frames. Colours sampled from the screen are split by rgb and compared
 * with led. led reads a LED's three bytes from the selected setting's grey-scale storage.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class LedColoursTest {
	/**
	 * Splits a packed colour into red, green and blue: 0xFF8040 gives [255, 128, 64].
	 */
	static int[] rgb(int c) {
		return new int[] {c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF};
	}

	/**
	 * LED n occupies bytes 3n to 3n + 2 of a frame, so LED 2 is bytes 6, 7 and 8.
	 */
	static int[] led(ColorMotionV2 a, int frame, int led) {
		return Arrays.copyOfRange(a.GreyScaleStorage[a.SelectedSetting][frame], led * 3, led * 3 + 3);
	}

	@Test
	void radialMenuAndAllTheSameSetTheColourPicked() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			ColorMotionV2.LEDgraphic icon = a.LEDIcon[2];
			// Pressing on an icon selects it and opens its radial menu. The colour is sampled at
			// the release point before releasing, so the expected value is whatever is drawn
			// there.
			s.press(icon.xpos, icon.ypos);
			assertEquals(2, a.SelectedLED);
			int picked = s.pixel(icon.xpos + 30, icon.ypos - 30);
			assertNotEquals(0, picked & 0xFFFFFF);
			s.release(icon.xpos + 30, icon.ypos - 30);
			assertArrayEquals(rgb(picked), led(a, 0, 2));

			// Pressing at the centre opens the menu that colours all 16 LEDs at once.
			s.press(a.centX, a.centY);
			int all = s.pixel(a.centX + 70, a.centY + 40);
			s.release(a.centX + 70, a.centY + 40);
			for (int i = 0; i != 16; i++)
				assertArrayEquals(rgb(all), led(a, 0, i));
		}
	}

	@Test
	void paintValueIsPickedEditedAndPainted() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.WorkSpaceButtons[5]);
			assertEquals(36, a.LastHelpNum);
			int picked = s.pixel(180, 200);
			s.click(180, 200);
			// PaintValue carries full alpha, so the sampled pixel is compared with its alpha byte
			// set.
			assertEquals(picked | 0xFF000000, a.PaintValue);

			s.click(a.WorkSpaceButtons[6]);
			assertEquals(35, a.LastHelpNum);
			s.click(a.LEDIcon[3].xpos, a.LEDIcon[3].ypos);
			assertArrayEquals(rgb(picked), led(a, 0, 3));
			s.click(a.WorkSpaceButtons[6]);

			s.click(a.WorkSpaceButtons[7]);
			assertTrue(a.EditPaintValue);
			s.slide(a.GreyValueSliders[0], 0.5f);
			// With editing on, the slider writes red straight into PaintValue.
			assertEquals(a.GreyValueSliders[0].Value, rgb(a.PaintValue)[0]);
			assertNotEquals(rgb(picked)[0], rgb(a.PaintValue)[0]);
		}
	}

	@Test
	void greyValueSliderDotsArrowsAndRandomSetTheSelectedLed() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.LEDIcon[1].xpos, a.LEDIcon[1].ypos);
			// Clicking 890,700 selects the green row (SettingInfoColSelect 1), so the slider
			// writes byte 3 * 1 + 1 = 4 of frame 0.
			s.click(890, 700);
			assertEquals(1, a.SettingInfoColSelect);
			s.slide(a.GreyValueSliders[0], 0.5f);
			int green = a.GreyScaleStorage[0][0][4];
			assertTrue(green > 100 && green < 160, "green " + green);
			// Up, up, down leaves the value one higher.
			s.arrow(KeyEvent.VK_UP);
			s.arrow(KeyEvent.VK_UP);
			s.arrow(KeyEvent.VK_DOWN);
			assertEquals(green + 1, a.GreyScaleStorage[0][0][4]);
			// The row at 890,715 selects blue, byte 5, which starts at 0, so one up gives 1.
			s.click(890, 715);
			s.arrow(KeyEvent.VK_UP);
			assertEquals(1, a.GreyScaleStorage[0][0][5]);
			s.key('y');
			// 'y' gives the LED a random colour, so it no longer matches the values set by hand.
			assertNotEquals(Arrays.toString(new int[] {0, green + 1, 1}), Arrays.toString(led(a, 0, 1)));
		}
	}

	@Test
	void framesAreCopiedAndPasted() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			// 'y' fills frame 0 with random values to copy.
			s.key('y');
			int[] first = Arrays.copyOf(a.GreyScaleStorage[0][0], 48);
			// WorkSpaceButtons[8] copies frame 0, two adds make three frames, and
			// WorkSpaceButtons[9] pastes into the selected frame 1.
			s.click(a.WorkSpaceButtons[8]);
			s.click(a.WorkSpaceButtons[1]);
			s.click(a.WorkSpaceButtons[1]);
			s.click(a.AddFrameButtons[1]);
			s.click(a.WorkSpaceButtons[9]);
			assertArrayEquals(first, Arrays.copyOf(a.GreyScaleStorage[0][1], 48));

			s.click(a.AddFrameButtons[0]);
			// ctrl sends the control character with the Ctrl mask, so 'c' arrives as character 3
			// and 'v' as 22.
			s.ctrl('c');
			assertEquals(37, a.LastHelpNum);
			s.click(a.AddFrameButtons[2]);
			s.ctrl('v');
			assertEquals(38, a.LastHelpNum);
			assertArrayEquals(first, Arrays.copyOf(a.GreyScaleStorage[0][2], 48));
		}
	}

	@Test
	void ledOfASlideFrameGivesHelp17() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			// Mode button 0 and then button 2 set frame 0 to slide, after which clicking one of
			// its LEDs is refused with help 17.
			s.click(a.SettInfoButtons[0][0]);
			s.click(a.SettInfoButtons[0][2]);
			assertEquals(1, a.SettingFrames[0][0].SlideUpDown);
			s.click(a.LEDIcon[0].xpos, a.LEDIcon[0].ypos);
			assertEquals(17, a.LastHelpNum);
		}
	}
}
