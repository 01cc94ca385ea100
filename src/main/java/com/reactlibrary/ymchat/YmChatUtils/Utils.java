/*
 * Converts a React Native ReadableMap into a plain HashMap of Java values. readableMapToHashMap
 * and parseNestedArray call each other, so maps and arrays are copied at any depth of nesting.
 */
package com.reactlibrary.ymchat.YmChatUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.HashMap;

public class Utils {
    public static HashMap<String,Object> readableMapToHashMap(ReadableMap readableMap){
        // A null map gives null rather than an empty map.
        if (readableMap == null) return null;
        HashMap<String,Object> dataParams = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            // Keys whose type has no case here, such as null values, are left out of the result.
            switch (type) {
                case Number:
                    // Every number becomes a Double, so an integer 3 comes back as 3.0.
                    dataParams.put(key,readableMap.getDouble(key));
                    break;
                case String:
                    dataParams.put(key,readableMap.getString(key));
                    break;
                case Boolean:
                    dataParams.put(key,readableMap.getBoolean(key));
                    break;
                case Map:
                    // Nested maps are converted recursively into their own HashMap.
                    dataParams.put(key,readableMapToHashMap(readableMap.getMap(key)));
                    break;
                case Array:
                    // The top-level array is walked inline with the same rules as
                    // parseNestedArray, and arrays inside it go through that helper.
                    ReadableArray readableArray = readableMap.getArray(key);
                    ArrayList<Object> objects=new ArrayList<>();
                    for (int i = 0; i < readableArray.size(); i++) {
                        ReadableType readableArrayType = readableArray.getType(i);
                        switch (readableArrayType) {
                            case Number:
                                objects.add(readableArray.getDouble(i));
                                break;
                            case String:
                                objects.add(readableArray.getString(i));
                                break;
                            case Boolean:
                                objects.add(readableArray.getBoolean(i));
                                break;
                            case Map:
                                objects.add(readableMapToHashMap(readableArray.getMap(i)));
                                break;
                            case Array:
                                objects.add(parseNestedArray(readableArray.getArray(i)));
                                break;
                        }
                    }
                    // An empty array still stores an empty list under its key.
                    dataParams.put(key,objects);
                    break;
            }
        }
        return dataParams;
    }

    /**
     * Copies a list element by element, so [1, ["a"], {"k": true}] yields [1.0, ["a"], {k=true}].
     * Elements of an unsupported type are skipped, which makes the result shorter than the input.
     */
    private static ArrayList<Object> parseNestedArray(ReadableArray readableArray) {
        ArrayList<Object> objects = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Number:
                    objects.add(readableArray.getDouble(i));
                    break;
                case String:
                    objects.add(readableArray.getString(i));
                    break;
                case Boolean:
                    objects.add(readableArray.getBoolean(i));
                    break;
                case Map:
                    objects.add(readableMapToHashMap(readableArray.getMap(i)));
                    break;
                case Array:
                    objects.add(parseNestedArray(readableArray.getArray(i)));
                    break;
            }
        }
        return objects;
    }

}
