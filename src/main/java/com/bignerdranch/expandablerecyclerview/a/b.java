/*
 * Turns a list of parents into one flat list: each parent gets a new wrapper that is added in
 * order, and when that wrapper's c() is true it is passed a(true) and its d() items are appended
 * right after it.
 */
package com.bignerdranch.expandablerecyclerview.a;

import java.util.ArrayList;
import java.util.List;

public class b {

    // Wraps every parent; children of initially expanded parents follow their wrapper.
    public static List<Object> a(List<? extends com.bignerdranch.expandablerecyclerview.b.a> parentList) {
        List<Object> wrappers = new ArrayList<>();
        int numParents = parentList.size();
        for (int i = 0; i < numParents; i++) {
            com.bignerdranch.expandablerecyclerview.b.a parent = parentList.get(i);
            com.bignerdranch.expandablerecyclerview.b.b parentWrapper = new com.bignerdranch.expandablerecyclerview.b.b(parent);
            wrappers.add(parentWrapper);

            if (parentWrapper.c()) {
                parentWrapper.a(true);

                // The size is read once, so the loop below copies exactly the items d() held when
                // this line ran.
                int numChildren = parentWrapper.d().size();
                for (int j = 0; j < numChildren; j++) {
                    wrappers.add(parentWrapper.d().get(j));
                }
            }
        }
        return wrappers;
    }
}
