package unnamed;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * The scrolling terrain of levels 1 to 7: two strips of 9 rows by 7 columns of 40 px tiles cut
 * from Source.terrain, which the canvas draws one above the other and refills as they wrap.
 */
public class GameMap {
	private TiledLayer[] terrain;

	public GameMap() {
		Source.getInstance().initTileImage();
		terrain = new TiledLayer[2];
		for (int i = 0; i < terrain.length; i++) {
			// TiledLayer takes columns first: 7 columns by 9 rows of 40 px make a 280 by 360 px
			// strip.
			terrain[i] = new TiledLayer(7, 9, Source.getInstance().terrain, 40, 40);
		}
	}

	/**
	 * Copies cells[row][column] into strip index (1 or 2).
	 */
	public void setTerrain(int[][] cells, int index) {
		for (int row = 0; row < cells.length; row++) {
			for (int column = 0; column < cells[row].length; column++) {
				// setCell takes the column first while cells is row-major. index 1 or 2 maps to
				// slot 0 or 1.
				terrain[index - 1].setCell(column, row, cells[row][column]);
			}
		}
	}

	public TiledLayer getTerrain(int index) {
		return terrain[index - 1];
	}

	public void dispose() {
		terrain = null;
	}
}
