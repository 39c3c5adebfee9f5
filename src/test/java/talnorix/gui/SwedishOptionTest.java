package talnorix.gui;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

import talnorix.Main;
import talnorix.gui.chart.Fixture;
import talnorix.gui.chart.MainPanel;

/** Runs alone in its JVM: the bundles are read once, when the classes load. */
public class SwedishOptionTest {

    /** Starts the program with the option from another locale and checks two menus. */
    static void assertMenus(String option, Locale before, String file, String tools) throws Exception {
        // The default locale is put back in finally, so later tests in this JVM see the one they
        // started with.
        Locale locale = Locale.getDefault();
        // Starting from another locale means the expected menu text can only come from the option.
        Locale.setDefault(before);
        try {
            Main.main(new String[] {option, "-path=" + Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star")).getPath()});
            Fixture.onEdt(() -> {
                MainFrame frame = (MainFrame)SwingUtilities.getWindowAncestor(MainPanel.getInstance());
                assertEquals(file, frame.jMenuFile.getText());
                assertEquals(tools, frame.jMenuTools.getText());
            });
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void menusComeFromResourceSv() throws Exception {
        // An English default locale means the Swedish menus must come from the option.
        assertMenus("-swedish", Locale.ENGLISH, "Arkiv", "Verktyg");
    }
}
