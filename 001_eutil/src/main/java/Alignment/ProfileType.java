/*
 * Element kinds that Profile reads first on each stored line to choose the class.
 */
package Alignment;

/**
 * 縱斷面線型
 */
public enum ProfileType {
    Line, Arc, End,
}
