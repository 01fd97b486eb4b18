/*
 * Opens the .xls file at the given path with jxl and reads only the first sheet. It returns one
 * String array per row, holding each cell's displayed contents. The workbook is closed in a
 * finally block even when reading throws.
 */
package com.misator.example.readexcel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * 读.xls文件第一个工作表，每行一个String[](单元格的显示文本)。
 */
public class ExcelReader {
	private String path;

	public ExcelReader(String path) {
		this.path = path;
	}

	public List<String[]> getExcelContent() throws Exception {
		List<String[]> list = new ArrayList<String[]>();
		Workbook book = Workbook.getWorkbook(new File(path));
		try {
			Sheet sheet = book.getSheet(0);
			for (int i = 0; i < sheet.getRows(); i++) {
				Cell[] cells = sheet.getRow(i);
				// Each array is sized by that row's own cell count, so rows in the list can differ
				// in length.
				String[] row = new String[cells.length];
				for (int j = 0; j < cells.length; j++) {
					row[j] = cells[j].getContents();
				}
				list.add(row);
			}
		} finally {
			book.close();
		}
		return list;
	}
}
