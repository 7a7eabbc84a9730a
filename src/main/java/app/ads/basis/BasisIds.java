/*
 * Resolves five luck ids once, when the class is first loaded, by decrypting each BasisTask
 * constant into a PID and looking up its BasisEntry. The values stay fixed for as long as the
 * class remains loaded.
 */
package app.ads.basis;

import com.androidx.basis.BasisTask;
import com.androidx.basis.fore.ent.BasisEntry;

public class BasisIds {
    /**
     * Each id is an empty string rather than null when no entry exists for its PID, so callers
     * should test for emptiness.
     */
    public static final String zeroLuckId;
    public static final String oneLuckId;
    public static final String twoLuckId;
    public static final String fourLuckId;
    public static final String threeLuckId;

    static {
        // A null lookup leaves only this id empty and does not stop the lookups that follow.
        BasisEntry entry = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ZERO));
        zeroLuckId = entry != null ? entry.getLuckId() : "";

        BasisEntry entry1 = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ONE));
        oneLuckId = entry1 != null ? entry1.getLuckId() : "";

        BasisEntry entry2 = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWO));
        twoLuckId = entry2 != null ? entry2.getLuckId() : "";

        BasisEntry entry4 = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_FOUR));
        fourLuckId = entry4 != null ? entry4.getLuckId() : "";

        BasisEntry entry3 = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_THREE));
        threeLuckId = entry3 != null ? entry3.getLuckId() : "";
    }
}
