package com.calverex.smart.android.tangram.local;

import com.calverex.smart.android.tangram.model.TangramPath;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** One stored config file (filesDir/tangram/PATH/APP_VERSION/VERSION.json). */
public class ConfigHeader {
    private final File file;
    private final TangramPath tangramPath;

    ConfigHeader(File file, TangramPath tangramPath) {
        this.file = file;
        this.tangramPath = tangramPath;
    }

    public TangramPath getTangramPath() {
        return tangramPath;
    }

    File getFile() {
        return file;
    }

    /** Writes the content through a temporary file, so a reader never sees half of it. */
    public void storageConfig(String content) {
        try {
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), content.getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored content, null when it cannot be read. */
    public String loadConfigContent() {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
