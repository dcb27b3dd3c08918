package ru.lormemex.util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Logger form used to display logger messages to user.
 */
public final class LoggerForm extends Form implements CommandListener {
    /**
     * Screen shown again by the showApp command; nothing changes when display is null.
     */
    public Displayable returnScreen;
    public Display display;

    /**
     * Command for CLEAR logger.
     */
    private Command clearCommand = new Command("clear", Command.ITEM, 1); //$NON-NLS-1$

    /**
     * Command to return to the application screen.
     */
    private Command showAppCommand = new Command("showApp", Command.ITEM, 1); //$NON-NLS-1$
    /**
     * When false, log drops every message; it is false until set.
     */
    public boolean logEnabled;

    public LoggerForm() {
        super("ENGINE_LOGGER");
        addCommand(showAppCommand);
        addCommand(clearCommand);
        setCommandListener(this);
    }

    /**
     * Append next log info line to logger.
     * @param object - appended object.
     */
    public void log(final Object object) {
        if (logEnabled) {
            // Each entry is appended as a new item of the form.
            this.append(object.toString() + "\n"); //$NON-NLS-1$
        }
    }

    /**
     * Command listener to process the logger GUI buttons logic.
     * @param c - input command.
     * @param d - displayed logger form.
     */
    public void commandAction(final Command c, final Displayable d) {
        // Commands are matched by identity with the instances added in the constructor.
        if (c == clearCommand) {
            this.deleteAll();
        } else if (c == showAppCommand) {
            if (display != null) {
                display.setCurrent(returnScreen);
            }
        }
    }
}
