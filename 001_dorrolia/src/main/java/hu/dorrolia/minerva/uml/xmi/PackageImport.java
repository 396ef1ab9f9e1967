/*
 * Declares an empty public class in this package, with no fields, constructors or methods.
 */
package hu.dorrolia.minerva.uml.xmi;

public class PackageImport {
}
