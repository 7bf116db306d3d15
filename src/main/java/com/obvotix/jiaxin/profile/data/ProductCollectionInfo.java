package com.obvotix.jiaxin.profile.data;

/**
 * An item of ProductCollectionInfoWrapper's page. Nothing reads its fields.
 */
public class ProductCollectionInfo {
}
