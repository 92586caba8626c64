/*
 * Boots MicroEmulator once per JVM, so that tests can create images and run the MIDlet without a
 * window. start builds an EmulatorContext from J2SE input, display and font parts around a no-UI
 * display component, serves resources from the test classpath and declines platform requests. A
 * Common subclass reads shooter.jad in its initializer, before initParams picks the default
 * device.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** A headless MicroEmulator (240x320, RMS in memory, the start .jad's properties) for tests. */
public final class Emu {
    /**
     * Read and set only inside the synchronized start, so test classes that call start from any
     * thread boot the emulator once.
     */
    private static boolean started;

    private Emu() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        EmulatorContext ctx = new EmulatorContext() {
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String n) {
                // A name without a leading slash is made absolute, so Class.getResourceAsStream
                // looks from the classpath root and not from the unnamed package.
                return Emu.class.getResourceAsStream(n.startsWith("/") ? n : "/" + n);
            }
            public boolean platformRequest(String url) { return false; }
        };
        Common common = new Common(ctx) {
            {
                // The path is relative, so it is resolved against the process's working directory.
                try (InputStream in = new FileInputStream("shooter.jad")) {
                    jad.read(in);
                }
            }
        };
        common.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
    }
}
