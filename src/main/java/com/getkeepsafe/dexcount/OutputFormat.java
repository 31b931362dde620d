package com.getkeepsafe.dexcount;

/**
 * How counts are printed: a flat list of packages, or a package tree.
 */
public enum OutputFormat {
    LIST,
    TREE
}
