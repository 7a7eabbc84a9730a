// Stand-in for the basis SDK's ad-slot entry: holds the slot's luck id (see BasisTask).
package com.androidx.basis.fore.ent;

public final class BasisEntry {
    private final String luckId;

    public BasisEntry(String luckId) {
        this.luckId = luckId;
    }

    public String getLuckId() {
        return luckId;
    }
}
