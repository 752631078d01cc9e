/*
 * Retention rule: returns true for each file that should be deleted.
 */
package app.log.file.policy;

import java.io.File;

public interface FilePolicy {

    boolean shouldDelete(File file);

}
