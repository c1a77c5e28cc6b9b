/*
 * Tile of type "active_pass" that holds the list of passes given at construction and returns it
 * unchanged.
 */
package co.tallato.sdk;

import java.util.ArrayList;

public class ActivePassTile extends Tile{
    public static final String TILE_TYPE = "active_pass";

    private ArrayList<Pass> mActivePasses;

    public ArrayList<Pass> getActivePasses(){
        return mActivePasses;
    }

    public ActivePassTile(ArrayList<Pass> activePasses){
        super(TILE_TYPE, false, "tile_data");
        mActivePasses = activePasses;
    }
}
