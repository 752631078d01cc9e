/*
 * Retention rule that never deletes, so a purge keeps every file.
 */
package app.log.file.policy;

import java.io.File;

public class KeepAllFilePolicy implements FilePolicy {

    @Override
    public boolean shouldDelete(File file) {
        return false;
    }

}
