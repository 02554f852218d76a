// Stand-in for Fabric API's FabricItemGroupEntries: an item group's display stacks and search-tab
// stacks while they are built.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;

public class FabricItemGroupEntries {
    private final List<class_1799> displayStacks = new ArrayList<>();
    private final List<class_1799> searchTabStacks = new ArrayList<>();

    /** Adds the stack to the tab and to the search tab. */
    public void add(class_1799 stack) {
        displayStacks.add(stack);
        searchTabStacks.add(stack);
    }

    public List<class_1799> getDisplayStacks() {
        return displayStacks;
    }

    public List<class_1799> getSearchTabStacks() {
        return searchTabStacks;
    }
}
