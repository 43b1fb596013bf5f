// Stand-in for org.bukkit.entity.Interaction, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Interaction extends org.bukkit.entity.Entity {
    void setInteractionWidth(float width);
    void setInteractionHeight(float height);
    void setResponsive(boolean responsive);
}
