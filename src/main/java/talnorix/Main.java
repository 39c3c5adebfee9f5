/*
 * Parses command-line options into static flags and the default locale, picks a Swing look and
 * feel, then builds the main window while a startup window is on screen. main sets every option
 * before it calls the constructor, so the constructor and all it creates see the final values. The
 * constructor shows the startup window, creates the DataHandler for the data directory, builds and
 * centres the MainFrame, starts the zoom handler, and only then hides the startup window.
 */
package talnorix;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.UIManager;

import talnorix.gui.MainFrame;
import talnorix.gui.StartupWindow;
import talnorix.gui.chart.ZoomHandler;
import talnorix.gui.chart.ZoomPanel;
import talnorix.util.DataHandler;

public class Main {
    /**
     * Left false here, so the constructor takes the validate branch and keeps the size the frame
     * gave itself instead of packing to preferred sizes.
     */
    boolean packFrame = false;

    /**
     * Static so that main can set them before any window exists; jlf and path are the ones read in
     * this class.
     */
    public static boolean convert = false;
    public static boolean help = false;
    public static boolean jlf = false;
    public static boolean antialias_off = false;
    public static String path = "data";

    public Main() {
        StartupWindow startup = new StartupWindow();
	    startup.setVisible(true);
        // Created with the path chosen by -path= before the main frame is built; the instance
        // itself is not kept.
        new DataHandler(path);

        MainFrame frame = new MainFrame();

        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        if (packFrame) {
            frame.pack();
        }
        else {
            frame.validate();
        }
        ZoomHandler.getInstance().startup();
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1280x1024 screen and an 800x600 frame give location (240, 212). A frame
        // bigger than the screen is clamped only in this local size, so it lands at 0 on that axis
        // and is not resized.
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);

        // Hidden only once the main frame is visible, so the startup window covers data loading
        // and frame construction.
        startup.setVisible(false);

        ZoomPanel.instance.addComponentListener(ZoomPanel.instance);

    }
    /**
     * Main method
     */
    public static void main(String[] args) {
        // Options apply in order, so with both -swedish and -english the later one sets the
        // locale; an unknown option is reported and skipped.
        if(args.length > 0) {
            for(int i = 0;i < args.length;i++) {
                String option = args[i];
                if(option.equals("-convert")) {
                    System.out.println("Conversion flag set. Converting textfiles.");
                    convert = true;
                }
                else if(option.equals("-help") || option.equals("-?")) {
                    System.out.println(
                        "Usage : java -jar [-options] jarfile\n" +
                        "\n" +
                        "where options include:\n" +
                        "   -? -help        print this help message.\n" +
                        "   -convert        converts all textfiles in data directory to binary files.\n" +
                        "   -path=<path>    sets the data directory path to <path> (default=\"data\").\n" +
                        "   -jlf            force usage of the Java Look and Feel (JLF).\n" +
                        "   -antialias_off  turns the antialiasing off when rendering the graph.\n" +
                        "   -swedish        sets the language to Swedish.\n" +
                        "   -english        sets the language to English (default).\n");
                    // Help ends the program here: no look and feel is set, no window is built and
                    // later options are not read.
                    return;
                }
                else if(option.equals("-swedish")) {
                    System.out.println("Setting language to \"swedish\"");
                    Locale.setDefault(new Locale("sv","SE"));
                }
                else if(option.equals("-english")) {
                    System.out.println("Setting language to \"english\"");
                    Locale.setDefault(Locale.ENGLISH);
                }
                else if(option.equals("-jlf")) {
                    System.out.println("Using Java Look and Feel");
                    jlf = true;
                }
                else if(option.equals("-antialias_off")) {
                    System.out.println("Turning off antialiasing.");
                    antialias_off = true;
                }
                else if(option.startsWith("-path=")) {
                    // Drops the six-character "-path=" prefix, so -path=/opt/spectra gives
                    // /opt/spectra.
                    path = option.substring(6);
                    System.out.println("Setting path to \""+path+"\".");
                }
                else {
                    System.out.println("Unrecognized option: "+option);
                }
            }
        }

        try {
            String osName = System.getProperty("os.name");
            if( ( osName.indexOf("Solaris") != -1 || osName.indexOf("SunOS") != -1 ) || jlf ) {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }
            else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        }
        catch(Exception e) {
            // A failure is printed and startup carries on with the look and feel Swing already
            // has.
            e.printStackTrace();
        }

        new Main();
    }
}
