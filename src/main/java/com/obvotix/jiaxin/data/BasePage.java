package com.obvotix.jiaxin.data;

/**
 * A page of T, as the collection wrappers declare it. Nothing reads its fields.
 */
public class BasePage<T> {
}
