/*
 * Checks the Info side button: pressing it shows help 26, and releasing it hands the product page
 * to the browser. The test sees the page in the file named by the URL_LOG environment variable.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class InfoTest {
	@Test
	void infoHandsTheProductPageToTheBrowser() throws Exception {
		Path urls = Paths.get(System.getenv("URL_LOG"));
		// Deleting the file first means the later exists check passes only for a page opened
		// during this test.
		Files.deleteIfExists(urls);
		try (Sketch s = Sketch.start()) {
			ColorMotionV2.SideBar info = s.app.LSideButtons[7];
			s.press(info.xpos + 10, info.ypos + 10);
			s.waitUntil(() -> s.app.LastHelpNum == 26);
			s.release(info.xpos + 10, info.ypos + 10);
			s.waitUntil(() -> Files.exists(urls));
			// The read can fail while the file is still being written, so an error counts as not
			// yet.
			s.waitUntil(() -> {
				try {
					return Files.readString(urls).equals("http://www.lightmaker.example/product.html\n");
				} catch (Exception e) {
					return false;
				}
			});
			s.frames(3);
		}
	}
}
