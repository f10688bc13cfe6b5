/*
 * Checks the multi menu, which links inputs to settings with a repeat count per input. It also
 * checks sending those maps to the device, and the refusals on demo firmware and on hardware
 * without multi support. editMulti2 does the shared editing and returns the repeat the slider
 * produced.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MultiLinkerTest {
	/** Opens the multi menu, chooses Multi 2, links input 3 to setting 6 and sets repeat 3. */
	static int editMulti2(Sketch s) throws Exception {
		ColorMotionV2 a = s.app;
		s.click(a.LSideButtons[2]);
		assertEquals(7, a.SelectedMenu);
		s.click(a.LinkerButtons[17]);
		assertEquals(1, a.SelectedMulti);
		s.click(a.LinkerButtons[3]);
		// Setting buttons start at LinkerButtons[8], so 8 + 5 picks the sixth setting and stores
		// index 5.
		s.click(a.LinkerButtons[8 + 5]);
		assertEquals(5, a.MultiLinkerMap[1][3]);
		s.slide(a.MultiSliders[2], 0.5f);
		// The default repeat is 4, so a changed value proves the drag took effect.
		assertNotEquals(4, a.MultiCounter[1][2]);
		assertEquals(a.MultiSliders[2].Value, a.MultiCounter[1][2]);
		return a.MultiCounter[1][2];
	}

	@Test
	void sendCarriesTheMultiMapsAndRepeats() throws Exception {
		try (Sketch s = Sketch.connected(160, 2)) {
			int repeat = editMulti2(s);
			s.click(s.app.LinkerButtons[22]);
			List<Sketch.Controller.Command> sent = s.controller.await(3);
			assertEquals(100, sent.get(1).cmd());
			List<Integer> settings = sent.get(1).bytes();
			// Multi 2's entries begin at byte 12, so input 3 is byte 15. The repeats follow 48
			// bytes later, which puts input 2 at byte 62 and input 3, still at the default 4, at
			// byte 63.
			assertEquals(5, settings.get(12 + 3));
			assertEquals(repeat, settings.get(48 + 12 + 2));
			assertEquals(4, settings.get(48 + 12 + 3));
			// The send ends with a further line of cmd 1.
			assertEquals(1, sent.get(2).cmd());
		}
	}

	@Test
	void repeatStaysWithItsMultiAndDemoFirmwareRefusesSend() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			int repeat = editMulti2(s);
			// Multi 1 shows its own default of 4 and Multi 2 shows its stored repeat again, so the
			// slider follows the selected multi.
			s.click(a.LinkerButtons[16]);
			assertEquals(4, a.MultiSliders[2].Value);
			s.click(a.LinkerButtons[17]);
			assertEquals(repeat, a.MultiSliders[2].Value);
			s.click(a.LinkerButtons[22]);
			s.waitUntil(() -> a.LastHelpNum == 11);
			// On demo firmware the send logs a line with no bytes and ends with help 11.
			assertTrue(s.controller.await(2).get(1).bytes().isEmpty());
		}
	}

	@Test
	void withoutMultiSupportTheMenuStaysClosed() throws Exception {
		try (Sketch s = Sketch.connected(208, 2)) {
			s.click(s.app.LSideButtons[2]);
			// Hardware id 208 gives help 4 and the menu stays at 0.
			assertEquals(4, s.app.LastHelpNum);
			assertEquals(0, s.app.SelectedMenu);
		}
	}
}
