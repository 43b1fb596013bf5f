// Stand-in for org.bukkit.block.data.Ageable, from the Paper API: only what Elements calls.
package org.bukkit.block.data;

public interface Ageable extends org.bukkit.block.data.BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
