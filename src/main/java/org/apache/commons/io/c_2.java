/*
 * Supplies one of two results, chosen by selector a. Selector 0 returns, without throwing, an
 * IllegalArgumentException naming b as an IOCase name. Any other selector reads the system
 * property named b as a CommandLauncher class name and returns a new instance of that class, or
 * null.
 */
package org.apache.commons.io;

import java.util.function.Supplier;

import org.apache.tools.ant.taskdefs.launcher.CommandLauncher;

import unnamed.StringHelper;

public final class c_2 implements Supplier {
    public final String b;
    public final int a; // 0=IOCase error, otherwise launcher

    public c_2(String key, int selector) { this.a = selector; this.b = key; }

    @Override
    public final Object get() {
        if (a == 0) {
            return new IllegalArgumentException(StringHelper.concat("Illegal IOCase name: ", b));
        }
        final org.apache.tools.ant.util.FileUtils util = org.apache.tools.ant.util.FileUtils.getFileUtils();
        final String cloadkey = System.getProperty(b);
        // An unset property returns null without loading any class.
        if (cloadkey != null) {
            try {
                // asSubclass rejects a class outside the CommandLauncher hierarchy with
                // ClassCastException, which propagates to the caller.
                return (CommandLauncher)Class.forName(cloadkey).asSubclass(CommandLauncher.class).newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException exc) {
                // Load or instantiation failures print the class name and message to standard
                // error, and the method then returns null.
                System.err.println(StringHelper.newBuilderThree("Could not instantiate launcher class ", cloadkey, ": ")
                        .append(exc.getMessage()).toString());
            }
        }
        return null;
    }
}
