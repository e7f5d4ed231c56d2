/*
 * Manages list fields held directly in object memory: each method reads the list at a field offset
 * through UnsafeUtil.d and writes any replacement back with UnsafeUtil.r. The three operations
 * make a field's list mutable, append another object's list to it, and make it unmodifiable. The
 * full variant handles ordinary java.util lists and lazy string lists, while the lite variant
 * expects every field to hold an Internal.ProtobufList.
 */
package androidx.datastore.preferences.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class ListFieldSchema {
    /**
     * Shared singletons; neither variant has instance state, so one instance of each serves every
     * object.
     */
    public static final ListFieldSchemaFull a = new ListFieldSchemaFull();
    public static final ListFieldSchemaLite b = new ListFieldSchemaLite();

    /**
     * Merges the list at offset j in obj2 into the same field of obj.
     */
    public abstract <L> void b(Object obj, Object obj2, long j);

    /**
     * Makes the list at offset j unmodifiable, either in place or by writing a wrapper back.
     */
    public abstract void a(Object obj, long j);

    /**
     * Returns a list at offset j that can be added to, replacing the stored one when it is not
     * modifiable.
     */
    public abstract <L> List<L> c(Object obj, long j);

    public static final class ListFieldSchemaLite extends ListFieldSchema {
        /**
         * Freezes the stored list in place, so the field keeps the same object.
         */
        @Override // androidx.datastore.preferences.protobuf.ListFieldSchema
        public final void a(Object obj, long j) {
            ((Internal.ProtobufList) UnsafeUtil.d.getObject(obj, j)).makeImmutable();
        }

        /**
         * Appends into obj's own list when it is modifiable and both lists are non-empty,
         * otherwise into a copy sized for both. When obj's list is empty, obj's field ends up
         * pointing at obj2's list object itself, shared rather than copied; when obj2's list is
         * empty, obj keeps its own.
         */
        @Override // androidx.datastore.preferences.protobuf.ListFieldSchema
        public final <E> void b(Object obj, Object obj2, long j) {
            UnsafeUtil.MemoryAccessor memoryAccessor = UnsafeUtil.d;
            Internal.ProtobufList protobufList = (Internal.ProtobufList) memoryAccessor.getObject(obj, j);
            Internal.ProtobufList protobufList2 = (Internal.ProtobufList) memoryAccessor.getObject(obj2, j);
            int size = protobufList.size();
            int size2 = protobufList2.size();
            if (size > 0 && size2 > 0) {
                if (!protobufList.isModifiable()) {
                    protobufList = protobufList.mutableCopyWithCapacity(size2 + size);
                }
                protobufList.addAll(protobufList2);
            }
            if (size > 0) {
                protobufList2 = protobufList;
            }
            UnsafeUtil.r(obj, j, protobufList2);
        }

        /**
         * An empty unmodifiable list is replaced by a copy with capacity 10 and a longer one by a
         * copy of double its size, so size 4 gives 8; the copy is written back so later calls get
         * the same mutable list.
         */
        @Override // androidx.datastore.preferences.protobuf.ListFieldSchema
        public final <L> List<L> c(Object obj, long j) {
            Internal.ProtobufList protobufList;
            Internal.ProtobufList protobufList2 = (Internal.ProtobufList) UnsafeUtil.d.getObject(obj, j);
            if (!protobufList2.isModifiable()) {
                int size = protobufList2.size();
                if (size == 0) {
                    size = 10;
                } else {
                    size *= 2;
                }
                protobufList = protobufList2.mutableCopyWithCapacity(size);
                UnsafeUtil.r(obj, j, protobufList);
            } else {
                protobufList = protobufList2;
            }
            return protobufList;
        }
    }

    public static final class ListFieldSchemaFull extends ListFieldSchema {
        /**
         * Runtime class of Collections.unmodifiableList over an empty list, used to recognize
         * lists that are already wrapped as unmodifiable.
         */
        public static final Class<?> c = Collections.unmodifiableList(Collections.emptyList()).getClass();

        /**
         * Returns the list at offset j ready for adding, with room for i more elements whenever it
         * has to be replaced.
         */
        public static <L> List<L> d(Object obj, long j, int i) {
            UnsafeUtil.MemoryAccessor memoryAccessor = UnsafeUtil.d;
            List<L> list = (List) memoryAccessor.getObject(obj, j);
            // Any empty list is replaced, even a mutable one, by a fresh list of the matching kind
            // with capacity i.
            if (list.isEmpty()) {
                List newList;
                if (list instanceof LazyStringList) {
                    newList = new LazyStringArrayList(i);
                } else if ((list instanceof PrimitiveNonBoxingCollection) && (list instanceof Internal.ProtobufList)) {
                    newList = ((Internal.ProtobufList) list).mutableCopyWithCapacity(i);
                } else {
                    newList = new ArrayList<>(i);
                }
                UnsafeUtil.r(obj, j, newList);
                return newList;
            }
            Class<?> cls = list.getClass();
            Class<?> cls2 = c;
            // A wrapped list is copied into an ArrayList sized size + i; for example three
            // elements with i of 10 give capacity 13.
            if (cls2.isAssignableFrom(cls)) {
                ArrayList arrayList = new ArrayList(list.size() + i);
                arrayList.addAll(list);
                UnsafeUtil.r(obj, j, arrayList);
                return arrayList;
            }
            if (list instanceof UnmodifiableLazyStringList) {
                LazyStringArrayList lazyStringArrayList = new LazyStringArrayList(list.size() + i);
                lazyStringArrayList.addAll((UnmodifiableLazyStringList) list);
                UnsafeUtil.r(obj, j, lazyStringArrayList);
                return (List<L>) lazyStringArrayList;
            }
            if ((list instanceof PrimitiveNonBoxingCollection) && (list instanceof Internal.ProtobufList)) {
                Internal.ProtobufList protobufList = (Internal.ProtobufList) list;
                if (!protobufList.isModifiable()) {
                    Internal.ProtobufList mutableCopyWithCapacity = protobufList.mutableCopyWithCapacity(list.size() + i);
                    UnsafeUtil.r(obj, j, mutableCopyWithCapacity);
                    return mutableCopyWithCapacity;
                }
            }
            // Any other non-empty list, including an already modifiable primitive protobuf list,
            // is returned unchanged.
            return list;
        }

        /**
         * Already-wrapped lists leave the field unchanged, primitive protobuf lists are frozen in
         * place, lazy string lists are swapped for their unmodifiable view, and everything else is
         * wrapped with Collections.unmodifiableList.
         */
        @Override // androidx.datastore.preferences.protobuf.ListFieldSchema
        public final void a(Object obj, long j) {
            List list = (List) UnsafeUtil.d.getObject(obj, j);
            List unmodifiableList;
            if (!(list instanceof LazyStringList)) {
                Class<?> cls = list.getClass();
                if (c.isAssignableFrom(cls)) {
                    return;
                }
                if ((list instanceof PrimitiveNonBoxingCollection) && (list instanceof Internal.ProtobufList)) {
                    Internal.ProtobufList protobufList = (Internal.ProtobufList) list;
                    if (protobufList.isModifiable()) {
                        protobufList.makeImmutable();
                    }
                    return;
                }
                unmodifiableList = Collections.unmodifiableList(list);
            } else {
                unmodifiableList = ((LazyStringList) list).getUnmodifiableView();
            }
            UnsafeUtil.r(obj, j, unmodifiableList);
        }

        @Override // androidx.datastore.preferences.protobuf.ListFieldSchema
        public final <E> void b(Object obj, Object obj2, long j) {
            List list = (List) UnsafeUtil.d.getObject(obj2, j);
            // Calling d first makes obj's list mutable with room for obj2's elements, so the
            // append needs no later growth; for example [a] merged with [b, c] leaves obj with [a,
            // b, c].
            List listAt = d(obj, j, list.size());
            int size = listAt.size();
            int size2 = list.size();
            if (size > 0 && size2 > 0) {
                listAt.addAll(list);
            }
            // When obj's list was empty, its field is set to obj2's list itself, shared rather
            // than copied.
            if (size > 0) {
                list = listAt;
            }
            UnsafeUtil.r(obj, j, list);
        }

        @Override // androidx.datastore.preferences.protobuf.ListFieldSchema
        public final <L> List<L> c(Object obj, long j) {
            // Reserves room for 10 more elements whenever the stored list has to be replaced.
            return d(obj, j, 10);
        }
    }

    public ListFieldSchema() {
    }
}
