package dalbenia.todo;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class ToDoRepository extends Repository {

    public ToDoRepository(Context context) {
        super(context);
    }

    public List<ToDoList> getToDoLists(String selectQuery) {
        ArrayList<ToDoList> lists = new ArrayList<>();
        Cursor cursor = query(selectQuery);
        while (cursor.moveToNext()) {
            ToDoList list = new ToDoList();
            list.name = text(cursor, "ToDoName");
            list.filePath = text(cursor, "ToDoFileLocation");
            lists.add(list);
        }
        cursor.close();
        return lists;
    }
}
