package com.obvotix.jiaxin.profile.data;

/**
 * An item of GoodsCollectionInfoWrapper's page. Nothing reads its fields.
 */
public class GoodsCollectionInfo {
}
