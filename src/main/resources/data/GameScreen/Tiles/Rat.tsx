<tileset name="Rat" tilewidth="20" tileheight="20"><image source="Rat.png" width="40" height="20"/></tileset>
