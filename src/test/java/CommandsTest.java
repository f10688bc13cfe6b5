/*
 * Drives the running sketch while connected to the Python controller and checks the commands it
 * logs, in order, after the connect line. Each test clicks buttons or types keys through Sketch,
 * then reads the parsed log through sent or the controller's commands list. The last test runs
 * with no controller and checks that key presses only change the help number and leave the program
 * running.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest {
	/** The commands logged after the connection, as "cmd/data1/data2". */
	static List<String> sent(Sketch s, int count) throws Exception {
		// Awaits count + 1 lines so that the connect line plus count more exist, then keeps
		// entries 1 to count. For count 13 it awaits 14 lines and returns entries 1 to 13;
		// anything logged later is ignored.
		List<String> list = new ArrayList<>();
		for (Sketch.Controller.Command c : s.controller.await(count + 1).subList(1, count + 1))
			list.add(c.cmd() + "/" + c.data1() + "/" + c.data2());
		return list;
	}

	@Test
	void controlMenuPagesSendTheirCommands() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			ColorMotionV2.Button[] A = a.ControlButtonsA, B = a.ControlButtonsB;
			s.click(a.LSideButtons[5]);
			assertEquals(8, a.SelectedMenu);
			s.slide(a.ControlSlider[0], 0.5f);
			int v = a.ControlSlider[0].Value;
			s.click(B[12]);
			s.click(A[1]);
			s.click(B[13]);
			s.click(B[14]);
			s.click(A[2]);
			s.click(B[12]);
			s.click(A[3]);
			s.click(B[16]);
			s.click(B[17]);
			s.click(B[2]);
			s.click(B[12]);
			s.click(B[7]);
			s.click(B[12]);
			s.click(A[4]);
			s.click(B[4]);
			s.click(B[12]);
			s.click(B[15]);
			s.click(B[12]);
			s.click(B[19]);
			s.click(A[5]);
			s.click(B[15]);
			s.click(B[6]);
			s.click(B[12]);
			s.click(A[6]);
			s.click(B[18]);
			// The slider value is expected as two bytes, high then low: a value of 300 gives hi 1
			// and lo 44.
			int hi = v >> 8 & 0xFF, lo = v & 0xFF;
			// The list is compared element by element, so every entry must appear in the order the
			// clicks above produced it.
			assertEquals(List.of("70/" + hi + "/" + lo, "82/0/0", "82/1/0", "85/" + hi + "/" + lo, "99/0/0", "99/0/1",
					"99/3/0", "99/8/0", "81/4/0", "80/4/0", "80/33/0", "224/6/0", "62/0/0"), sent(s, 13));
		}
	}

	@Test
	void settingUpAndDownAndKeysSendTheirCommands() throws Exception {
		try (Sketch s = Sketch.connected()) {
			ColorMotionV2 a = s.app;
			s.click(a.Buttons[0]);
			s.click(a.Buttons[1]);
			for (char c : "xpbtikl3".toCharArray())
				s.key(c);
			s.key('o');
			assertEquals(List.of("91/0/0", "90/0/0", "3/0/0", "62/0/0", "99/0/0", "85/0/255", "80/0/0", "82/1/0",
					"82/0/0", "224/2/0"), sent(s, 10));
			// Polls until the newest logged line carries the single byte 0, so the exchange
			// started by the keys above is fully logged before 'r' is typed.
			s.waitUntil(() -> {
				List<Sketch.Controller.Command> all = s.controller.commands();
				return all.get(all.size() - 1).bytes().equals(List.of(0));
			});
			s.key('r');
			assertEquals(19, a.LastHelpNum);
		}
	}

	@Test
	void withoutAPortAKeySendsNothingAndTheProgramGoesOn() throws Exception {
		try (Sketch s = Sketch.start()) {
			s.key('x');
			s.key('o');
			s.key('5');
			// The extra frames give any exception thrown while drawing time to reach
			// Sketch.crashes before close checks it.
			s.frames(3);
			assertEquals(5, s.app.LastHelpNum);
		}
	}
}
