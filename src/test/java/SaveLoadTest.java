/*
 * Checks saving settings to numbered slot files under saves in the sketch folder and loading them
 * back. It also covers the yes/no confirmation, refusing a file made for another channel count,
 * and export and import through the file dialog. change writes known values straight into the
 * sketch's arrays, so a reload can be told apart from the state before it. confirm clicks the yes
 * or no button of the confirmation box.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SaveLoadTest {
	/** Changes frames, grey values, speeds, offset colours and the linker map of setting 2. */
	static void change(ColorMotionV2 a, int frames, int grey, int speed, int colour, int link) {
		a.UserSettings[1].FrameLength = frames;
		a.GreyScaleStorage[1][frames - 1][5] = grey;
		a.SpeedSliders[1].Value = speed;
		a.OffsetColors[1][3] = a.color(colour, 0, 0);
		a.LinkerMap[2] = link;
		// frames % 3 gives 0 for 3 frames and 2 for 2 frames, so a reloaded SlideUpDown of 0 shows
		// the save made with 3 frames.
		a.SettingFrames[1][1].SlideUpDown = frames % 3;
	}

	static void confirm(Sketch s, boolean yes) throws Exception {
		s.click(yes ? 400 : 580, 350);
	}

	@Test
	void savedSlotLoadsBack() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			s.click(a.LSideButtons[3]);
			assertEquals(4, a.SelectedMenu);
			change(a, 3, 200, 77, 150, 5);
			// SaveLoadButtons[1] writes slot 2 as save_2.csmm; the preview strings are filled
			// while the box asks.
			s.click(a.SaveLoadButtons[1]);
			assertTrue(a.SaveConfirm);
			assertEquals("Unconnected", a.PrevString[4]);
			confirm(s, true);
			assertFalse(a.SaveConfirm);
			assertTrue(Files.exists(s.dir.resolve("saves/save_2.csmm")));

			change(a, 2, 9, 3, 20, 255);
			s.click(a.SaveLoadButtons[7]);
			// SaveLoadButtons[7] loads the slot just saved; its preview shows "24" in
			// PrevString[1].
			assertEquals("24", a.PrevString[1]);
			confirm(s, true);
			assertEquals(3, a.UserSettings[1].FrameLength);
			assertEquals(200, a.GreyScaleStorage[1][2][5]);
			assertEquals(77, a.SpeedSliders[1].Value);
			assertEquals(150, (int) a.red(a.OffsetColors[1][3]));
			assertEquals(5, a.LinkerMap[2]);
			assertEquals(0, a.SettingFrames[1][1].SlideUpDown);
			// After the load, setting 1 is back at 3 frames and TotalFrames is 10.
			assertEquals(10, a.TotalFrames);
			assertEquals(0, a.SelectedMenu);
		}
	}

	@Test
	void customLayoutComesBackFromTheSlot() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			ConfigTest.chooseCustomLayout(s);
			s.click(a.LSideButtons[6]);
			s.click(a.LSideButtons[3]);
			s.click(a.SaveLoadButtons[1]);
			confirm(s, true);
			s.click(a.LSideButtons[3]);

			s.click(a.LSideButtons[6]);
			// Switching to the first shape after saving moves LED 0 to 512,140, so the reload can
			// be seen.
			s.click(a.ConfigFuncButtons[0]);
			s.click(a.LSideButtons[6]);
			ConfigTest.assertAt(a.LEDIcon[0], 512, 140);
			s.click(a.LSideButtons[3]);
			s.click(a.SaveLoadButtons[7]);
			confirm(s, true);
			// The reloaded icons form the square from the layout file again, 300 pixels across:
			// 362 to 662.
			ConfigTest.assertAt(a.LEDIcon[0], 362, 190);
			ConfigTest.assertAt(a.LEDIcon[3], 662, 490);
			// The extra frames let drawing with the reloaded layout run before close checks for
			// crashes.
			s.frames(3);
		}
	}

	@Test
	void noAnswerKeepsTheSlot() throws Exception {
		try (Sketch s = Sketch.start()) {
			s.click(s.app.LSideButtons[3]);
			s.click(s.app.SaveLoadButtons[0]);
			// Answering no closes the box and leaves no save_1.csmm behind.
			confirm(s, false);
			assertFalse(s.app.SaveConfirm);
			assertFalse(Files.exists(s.dir.resolve("saves/save_1.csmm")));
		}
	}

	@Test
	void fileOfAnotherChannelCountIsRefused() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			int[] before = a.LinkerMap.clone();
			s.click(a.LSideButtons[3]);
			s.click(a.SaveLoadButtons[6]);
			confirm(s, true);
			assertEquals(33, a.LastHelpNum);
			// After the refused load, LinkerMap and the 48 channels are unchanged.
			assertArrayEquals(before, a.LinkerMap);
			assertEquals(48, a.LEDChanTotal);
		}
	}

	@Test
	void exportWritesTheChosenFileAndImportReadsIt() throws Exception {
		try (Sketch s = Sketch.start()) {
			ColorMotionV2 a = s.app;
			// The folder name holds a dot and the chosen name has no extension, yet the export
			// writes pattern.csmm next to it.
			Path file = Files.createDirectory(s.dir.resolve("my.patterns")).resolve("pattern");
			s.click(a.LSideButtons[3]);
			change(a, 4, 123, 50, 60, 6);
			s.click(a.SaveLoadButtons[12]);
			s.choose(file);
			s.waitUntil(() -> a.LastHelpNum == 41);
			assertTrue(Files.exists(file.resolveSibling("pattern.csmm")));

			// Overwriting with other values makes the import visible.
			change(a, 1, 0, 1, 0, 0);
			s.click(a.SaveLoadButtons[13]);
			s.choose(file.resolveSibling("pattern.csmm"));
			s.waitUntil(() -> a.LastHelpNum == 42);
			assertEquals(4, a.UserSettings[1].FrameLength);
			assertEquals(123, a.GreyScaleStorage[1][3][5]);
			assertEquals(6, a.LinkerMap[2]);
		}
	}
}
