// Stand-in for ObjectBox: Transaction; here only the store a cursor works in (the Box serialises the work).
package io.objectbox;

public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
