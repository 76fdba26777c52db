/*
 * The three variants a plan carries; getPlanTemplates keys its map by them.
 */
package draberen.dtos.plan;

public enum PlanNameVariant {
    BASE, HIGH, LOW
}
