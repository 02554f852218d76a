// Stand-in for Fabric API's ItemGroupEvents: MODIFY_ENTRIES_ALL is called while any item group
// builds its entries.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;

public final class ItemGroupEvents {
    public static final Event<ModifyEntriesAll> MODIFY_ENTRIES_ALL = new Event<>(listeners -> (group, entries) ->
            listeners.forEach(l -> l.modifyEntries(group, entries)));

    public interface ModifyEntriesAll {
        void modifyEntries(class_1761 group, FabricItemGroupEntries entries);
    }
}
