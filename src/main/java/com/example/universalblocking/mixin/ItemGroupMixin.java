package com.example.universalblocking.mixin;

import com.example.universalblocking.BlockingUtils;
import com.example.universalblocking.Blockings;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Este mixin se dedica exclusivamente a ocultar items de la interfaz del inventario (tabs y búsqueda).
@Mixin(class_1761.class)
public abstract class ItemGroupMixin {

    @Shadow private Collection<class_1799> field_40859;
    @Shadow private Set<class_1799> field_40860;

    /**
     * At the end of the entry rebuild, both the tab display collection and the search set are
     * filtered, so a blocked item disappears from both views.
     */
    @Inject(method = "updateEntries", at = @At("TAIL"))
    private void universalblocking_hideItems(class_1761.class_8128 displayContext, CallbackInfo ci) {
        // Filtramos todos los items que cumplen con las reglas de bloqueo globales.
        field_40859.removeIf(this::isBlocked);
        field_40860.removeIf(this::isBlocked);
    }

    /**
     * Runs after the original search has built its result, so the filter sees the final collection
     * and removes from it in place; no replacement value is set.
     */
    @Inject(method = "search", at = @At("RETURN"), cancellable = true)
    private void universalblocking_filterSearch(String query, CallbackInfoReturnable<Collection<class_1799>> cir) {
        // Filtramos los resultados de la búsqueda de items.
        cir.getReturnValue().removeIf(this::isBlocked);
    }

    private boolean isBlocked(class_1799 stack) {
        // Empty stacks are never hidden.
        if (stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        String itemId = BlockingUtils.getItemId(item);

        for (Map.Entry<String, Set<Character>> entry : Blockings.getBlockedRules().entrySet()) {
            String key = entry.getKey();
            Set<Character> flags = entry.getValue();
            
            // Only rules carrying the 'T' flag hide items here; every other rule is skipped.
            if (!flags.contains('T')) continue;

            if (key.startsWith("tag:")) {
                // Drops the four-character "tag:" prefix, leaving the tag identifier.
                String tagId = key.substring(4);
                
                // Lógica para tags con comodines '*' (ej: tag:minecraft:*wool)
                if (tagId.contains("*")) {
                    // Any one of the item's tags matching the pattern is enough.
                    boolean matches = item.method_40131().method_40228()
                        .anyMatch(tag -> BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId));
                    // An item also blocked under 'Q' stays visible, so 'Q' overrides a matching
                    // 'T' rule.
                    if (matches && !Blockings.isBlocked(item, 'Q')) return true;
                } else {
                    // Lógica para tags específicos sin comodines (ej: minecraft:logs)
                    class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(tagId));
                    if (item.method_40131().method_40220(tag) && !Blockings.isBlocked(item, 'Q')) return true;
                }
            } else {
                // Lógica para IDs de items con comodines (ej: minecraft:*_wall)
                if (BlockingUtils.matchesPattern(itemId, key)) {
                    if (!Blockings.isBlocked(item, 'Q')) return true;
                }
            }
        }
        // Reached when no rule applies, including when there are no rules at all.
        return false;
    }
}
