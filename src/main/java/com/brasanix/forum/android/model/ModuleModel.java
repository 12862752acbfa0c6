/*
 * Serializable model with no fields of its own, so it can travel in a Bundle.
 */
package com.brasanix.forum.android.model;

import java.io.Serializable;

public class ModuleModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
