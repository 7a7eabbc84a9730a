// Stand-in for the basis SDK's wall EventBus message; type 111 = the wall page has closed.
package com.androidx.wall;

public final class PlateWallMsg {
    private final int type;

    public PlateWallMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
