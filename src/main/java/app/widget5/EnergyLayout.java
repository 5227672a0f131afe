/*
 * Three layout choices; EnergySpec pairs one of them with a background asset.
 */
package app.widget5;

public enum EnergyLayout {
    MINDFULNESS,
    INTROVERT,
    UNIVERSE
}
