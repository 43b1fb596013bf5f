/*
 * Record section holding an enabled flag, start and end timestamps, and a multiplier.
 */
package dev.evvivio.elements.config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;

import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record HappyHourConfig(boolean enabled, LocalDateTime start, LocalDateTime end, double multiplier) {

    public static HappyHourConfig createDefault() {
        // Setting DAY_OF_WEEK moves within today's Monday-to-Sunday week to its Saturday. The
        // window then runs 20:00 to 22:00 on that day with multiplier 2.
        LocalDate nextSaturday = LocalDate.now().with(ChronoField.DAY_OF_WEEK, DayOfWeek.SATURDAY.getValue());
        return new HappyHourConfig(true, nextSaturday.atTime(20, 0), nextSaturday.atTime(22, 0), 2);
    }
}
