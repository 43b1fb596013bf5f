// Stand-in for com.destroystokyo.paper.profile.PlayerProfile, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.profile;

// A player's profile, handed from Player.getPlayerProfile to SkullMeta.setPlayerProfile as is.
public interface PlayerProfile {
}
