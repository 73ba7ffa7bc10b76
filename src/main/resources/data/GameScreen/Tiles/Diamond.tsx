<tileset name="Diamond" tilewidth="20" tileheight="20"><image source="Diamond.png" width="40" height="40"/></tileset>
