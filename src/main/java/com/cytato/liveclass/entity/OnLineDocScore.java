/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.cytato.liveclass.entity;

public class OnLineDocScore{
}
