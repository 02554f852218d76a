// Stand-in for Minecraft's ItemGroup (intermediary class_1761), a creative tab: updateEntries
// builds its entries, lets Fabric's MODIFY_ENTRIES_ALL listeners change them, then keeps the
// display stacks (field_40859) and the search-tab stacks (field_40860); search lists the
// search-tab stacks whose item id holds the text.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final List<class_1792> items;
    private Collection<class_1799> field_40859 = new ArrayList<>();
    private Set<class_1799> field_40860 = new LinkedHashSet<>();

    public class_1761(List<class_1792> items) {
        this.items = items;
    }

    public void updateEntries(class_8128 displayContext) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        for (class_1792 item : items) entries.add(new class_1799(item, 1));
        ItemGroupEvents.MODIFY_ENTRIES_ALL.invoker().modifyEntries(this, entries);
        field_40859 = new ArrayList<>(entries.getDisplayStacks());
        field_40860 = new LinkedHashSet<>(entries.getSearchTabStacks());
    }

    public Collection<class_1799> search(String query) {
        List<class_1799> result = new ArrayList<>();
        for (class_1799 stack : field_40860) {
            if (class_7923.field_41178.method_10221(stack.method_7909()).toString().contains(query)) result.add(stack);
        }
        return result;
    }

    public Collection<class_1799> getDisplayStacks() {
        return field_40859;
    }

    /** What the tab is built for; the stand-in has nothing in it. */
    public record class_8128() {
    }
}
