/*
 * An empty Serializable type; instances carry no data.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PurseVCodeInfo implements Serializable {
}
