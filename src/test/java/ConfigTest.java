/*
 * Checks the Config menu: the LED-count slider, the shape buttons that place the LED icons, a
 * custom layout read from a text file through the file dialog, and the channel colour picker and
 * dot-correction panel. Positions are compared as "x,y" strings through assertAt, so a failure
 * shows both coordinates. SaveLoadTest also uses chooseCustomLayout, and then saves and reloads
 * the layout it creates.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
	static void assertAt(ColorMotionV2.LEDgraphic led, int x, int y) {
		assertEquals(x + "," + y, led.xpos + "," + led.ypos);
	}

	@Test
	void shapesPlaceTheLedIcons() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			s.click(a.LSideButtons[6]);
			assertEquals(1, a.SelectedMenu);
			assertEquals(20, a.LastHelpNum);
			s.slide(a.ConfigSliders[0], 0.6f);
			assertEquals(16, a.ConfigSliders[0].Value);

			s.click(a.ConfigFuncButtons[0]);
			assertAt(a.LEDIcon[0], 512, 300);
			assertAt(a.LEDIcon[4], 672, 460);
			s.click(a.ConfigFuncButtons[1]);
			assertAt(a.LEDIcon[0], 392, 620);
			assertAt(a.LEDIcon[4], 672, 580);
			s.click(a.ConfigFuncButtons[2]);
			// The spiral is checked by distance from (512, 460) rather than by exact position: the
			// first LED sits about 35 from it, and LED 15 sits more than 50 further out.
			double r = Math.hypot(a.LEDIcon[0].xpos - 512, a.LEDIcon[0].ypos - 460);
			assertTrue(Math.abs(r - 35) < 1, "first spiral LED at " + r);
			assertTrue(Math.hypot(a.LEDIcon[15].xpos - 512, a.LEDIcon[15].ypos - 460) > r + 50);
			// Changing the shape keeps the LED count of 16 set by the slider.
			assertEquals(16, a.ConfigSliders[0].Value);
			s.click(a.ConfigFuncButtons[3]);
			assertAt(a.LEDIcon[0], 718, 350);
			assertAt(a.LEDIcon[1], 691, 350);
			assertEquals(1, a.LEDIcon[9].ChanID);

			// A second click on the same side button closes the menu, SelectedMenu returns to 0,
			// and the first icon then stands at 770,203.
			s.click(a.LSideButtons[6]);
			assertEquals(0, a.SelectedMenu);
			assertAt(a.LEDIcon[0], 770, 203);
		}
	}

	/** Opens Config and reads a layout of four LEDs, two groups, from a file picked in the dialog. */
	static void chooseCustomLayout(Sketch s) throws Exception {
		ColorMotionV2 a = s.app;
		Path file = s.dir.resolve("layout.txt");
		// A header line of three tab-separated fields is followed by one tab-separated x, y pair
		// per LED; the four pairs form a square of side 10.
		Files.writeString(file, "2\t4\tfalse\n0\t0\n10\t0\n0\t10\n10\t10\n");
		s.click(a.LSideButtons[6]);
		s.click(a.ConfigFuncButtons[4]);
		assertEquals(40, a.LastHelpNum);
		s.choose(file);
		// The test polls until the fourth icon exists, so the layout has been applied however many
		// frames the read takes.
		s.waitUntil(() -> a.LEDIcon[3] != null);
	}

	@Test
	void customLayoutIsReadFromTheChosenFile() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			chooseCustomLayout(s);
			assertEquals(4, a.ConfigSliders[0].Value);
			// File units are scaled to the screen: (0,0) lands at 392,340 and (10,0) at 632,340,
			// so 10 units span 240 pixels.
			assertAt(a.LEDIcon[0], 392, 340);
			assertAt(a.LEDIcon[1], 632, 340);
			assertAt(a.LEDIcon[2], 392, 580);
			// ChanID 1 for the fourth LED shows the split into two groups.
			assertEquals(1, a.LEDIcon[3].ChanID);
		}
	}

	@Test
	void sameOrAChannelAndThePickerColourTheChannels() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			s.click(a.LSideButtons[6]);
			s.click(a.ConfigButtons[49]);
			// The picker colour is sampled from the screen before the click, so the test follows
			// whatever is drawn there; it must differ from white for the later checks to mean
			// anything.
			int picked = s.pixel(520, 545);
			assertNotEquals(a.color(255), picked);
			s.click(520, 545);
			// The pick colours config buttons 0 to 23, while button 24 stays white.
			for (int i = 0; i != 24; i++)
				assertEquals(picked, a.ConfigButtons[i].ColBG);
			assertEquals(a.color(255), a.ConfigButtons[24].ColBG);

			ColorMotionV2.Button chan1 = a.ConfigButtons[0];
			s.click(chan1);
			int other = s.pixel(400, 545);
			assertNotEquals(picked, other);
			s.click(400, 545);
			assertEquals(other, chan1.ColBG);
			assertEquals(picked, a.ConfigButtons[1].ColBG);
			// Reading a drawn pixel inside the button checks that the new colour reached the
			// screen, not only the ColBG field.
			assertEquals(other, s.pixel(chan1.xpos + 4, chan1.ypos + chan1.bHeight / 2));

			s.click(a.ConfigFuncButtons[5]);
			s.slide(a.DotCorrection[19], 0.5f);
			// Opening the dot-correction panel closes the picker. Dragging slider 19 half way
			// gives 31.
			assertFalse(a.ColorPickerOpen);
			assertEquals(31, a.DotCorrection[19].Value);
		}
	}
}
