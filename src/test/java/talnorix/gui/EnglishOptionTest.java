package talnorix.gui;

import java.util.Locale;

import org.junit.Test;

/** Runs alone in its JVM: the bundles are read once, when the classes load. */
public class EnglishOptionTest {

    @Test
    public void menusComeFromResource() throws Exception {
        // A Swedish default locale means the English menus can only come from the option.
        SwedishOptionTest.assertMenus("-english", new Locale("sv", "SE"), "File", "Tools");
    }
}
