package de.talnolor.data;

/**
 * The line of one section of a journey being travelled, as the navigation screens show it.
 */
public class Product2 extends Product {
}
